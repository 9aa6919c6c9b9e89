/*
 * Text content to share, with message holding the text.
 */
package com.galrelor.model;

public class ShareMessage extends ShareInfo {

    public String message;
}
