/*
 * Gson adapter that reads a primitive as its string form, turning an empty string or the text
 * "null" into "", and writes a String back as a JsonPrimitive.
 */
package com.telvodor.pda_core.net.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class StringGsonAdapter implements JsonSerializer<String>, JsonDeserializer<String> {

  @Override
  public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
    try {
      // A getAsString failure here is dropped without logging, unlike in the numeric adapters;
      // numbers and booleans pass through as text, so 12 becomes "12".
      if (json.getAsString().equals("") || json.getAsString().equals("null")){//定义为String类型,如果后台返回""或者null,则返回""
        return "";
      }
    } catch (Exception ignore) {
    }
    try {
      return json.getAsString();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
