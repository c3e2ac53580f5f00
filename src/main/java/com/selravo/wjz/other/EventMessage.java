package com.selravo.wjz.other;

/**
 * EventBus payload: a type code and an optional data object.
 */
public class EventMessage {

    private final int type;
    private final Object data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Same as {@link #getType()}.
     */
    public int getCode() {
        return getType();
    }

    public Object getData() {
        return data;
    }
}
