package com.qx.vedio.editor.model.bean;

/**
 * Has no fields, so only its type can carry meaning.
 */
public class EventMessage {
}
