/*
 * Marker interface that declares no methods.
 */
package com.talrito.fanyi.microsoftControl;

public interface VoiceResultTextList {
}
