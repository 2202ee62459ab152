/*
 * Pairs a Command with an optional payload for observers; the one-argument constructor leaves data
 * null, and both fields stay mutable through setters.
 */
package com.peltelix.stickerswhatsapp.common;

import com.peltelix.stickerswhatsapp.util.Command;

public class SotatekEvent {
    private Command _command;

    private Object _data;

    public SotatekEvent(Command command) {
        _command = command;
    }

    public SotatekEvent(Command command, Object data) {
        _command = command;
        _data = data;
    }

    public Command getCommand() {
        return _command;
    }

    public void setCommand(Command _command) {
        this._command = _command;
    }

    public Object getData() {
        return _data;
    }

    public void setData(Object _data) {
        this._data = _data;
    }
}
