/*
 * Taking a Type rather than a Class lets generic targets such as lists be parsed; malformed JSON
 * throws, and NetworkRequester turns that into a ParseError.
 */
package me.welretor.api.impl.json.parsers;

import java.lang.reflect.Type;

import me.welretor.image.Utils;

/**
 * Parses a JSON response body into T with the app's Gson.
 */
public class BaseJsonParser<T> {
    private final Type type;

    public BaseJsonParser(Type type) {
        this.type = type;
    }

    public T parse(String json) {
        return Utils.createGsonParser().fromJson(json, type);
    }
}
