/*
 * Stand-in for the User Messaging Platform (consent, com.google.android.ump), which cannot be had
 * here. No consent form exists: consent is not required, ads may be requested, and every form
 * request completes at once with no error.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
