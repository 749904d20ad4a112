// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// a failure reported by the TV or by the SDK, with a code, a name and a message.
package com.samsung.multiscreen;

public class Error {
    private final long code;
    private final String name;
    private final String message;

    private Error(long code, String name, String message) {
        this.code = code;
        this.name = name;
        this.message = message;
    }

    public static Error create(long code, String name, String message) {
        return new Error(code, name, message);
    }

    public long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", name=" + name + ", message=" + message + "}";
    }
}
