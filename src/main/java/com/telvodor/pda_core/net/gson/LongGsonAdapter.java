/*
 * Gson adapter that reads a Long, mapping an empty string or the text "null" to 0L instead of
 * failing, and writes one back as a JsonPrimitive.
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

public class LongGsonAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

  @Override
  public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
    try {
      if (json.getAsString().equals("") || json.getAsString().equals("null")){//定义为long类型,如果后台返回""或者null,则返回0
        return 0L;
      }
    } catch (Exception ignore) {
      Log.i("Exception", ignore.getMessage());
    }
    try {
      // Values such as 3000000000 fit here where an int would not; a string like "12.5" fails long
      // parsing and surfaces as JsonSyntaxException.
      return json.getAsLong();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
