package com.galrelor.model;

/**
 * Content to share: a ShareMessage (text) or a ShareImage (picture).
 */
public abstract class ShareInfo {
}
