package vip.hqq.hqq.bean.local;

import vip.hqq.hqq.constant.EventType;

/**
 * An event posted on the EventBus: its type and an optional payload.
 */
public class EventObj {
    private EventType event;
    private Object data;

    public EventObj(EventType event, Object data) {
        this.event = event;
        this.data = data;
    }

    public EventType getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
