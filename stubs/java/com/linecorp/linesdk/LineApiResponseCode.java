// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
