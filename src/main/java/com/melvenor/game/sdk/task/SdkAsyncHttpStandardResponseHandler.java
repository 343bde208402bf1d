/*
 * Adds nothing to SdkAsyncHttpResponseHandler; subclasses must still implement onSuccess.
 */
package com.melvenor.game.sdk.task;

public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {
}
