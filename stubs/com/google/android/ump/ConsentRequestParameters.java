/*
 * Stand-in for the User Messaging Platform (consent, com.google.android.ump), which cannot be had
 * here. No consent form exists: consent is not required, ads may be requested, and every form
 * request completes at once with no error.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
