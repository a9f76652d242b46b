package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMMessage: elements plus the time and side set when it is sent. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    long timestamp;
    boolean self;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
