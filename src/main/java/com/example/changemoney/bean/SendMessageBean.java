/*
 * Declares no fields of its own; it is CodeHint's code and hint under its own type.
 */
package com.example.changemoney.bean;

public class SendMessageBean extends CodeHint {
}
