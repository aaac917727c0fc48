// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return MemoryDatabase.convert(value, type);
    }

    public void setValue(Object newValue) {
        value = MemoryDatabase.toPlain(newValue, System.currentTimeMillis());
    }
}
