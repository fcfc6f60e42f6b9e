/*
 * Gson adapter that reads a Float, mapping an empty string or the text "null" to 0.0f instead of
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

public class FloatGsonAdapter implements JsonSerializer<Float>, JsonDeserializer<Float> {

  @Override
  public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
    try {
      if (json.getAsString().equals("") || json.getAsString().equals("null")){//定义为float类型,如果后台返回""或者null,则返回0.0f
        return 0.0f;
      }
    } catch (Exception ignore) {
      Log.i("Exception", ignore.getMessage());
    }
    try {
      // A number or numeric string is narrowed to float, so 0.1 comes back as the nearest float
      // value; non-numeric text throws NumberFormatException, rewrapped below as
      // JsonSyntaxException.
      return json.getAsFloat();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
