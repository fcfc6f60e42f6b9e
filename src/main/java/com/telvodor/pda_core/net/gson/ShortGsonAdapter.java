/*
 * Gson adapter that reads a Short, mapping an empty string or the text "null" to -1, not 0 as the
 * other numeric adapters here do, and writes one back as a JsonPrimitive.
 */
package com.telvodor.pda_core.net.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class ShortGsonAdapter implements JsonSerializer<Short>, JsonDeserializer<Short> {

  @Override
  public Short deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
    try {
      if (json.getAsString().equals("") || json.getAsString().equals("null")){//定义为short类型,如果后台返回""或者null,则返回-1
        return -1;
      }
    } catch (Exception ignore) {
      Log.i("Exception", ignore.getMessage());
    }
    try {
      // A JSON number outside the short range is narrowed, not rejected: 70000 comes back as 4464
      // (70000 - 65536), while the string "70000" throws NumberFormatException instead.
      return json.getAsShort();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Short src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
