/*
 * Gson adapter that reads a Boolean, mapping an empty string or the text "null" to false instead
 * of failing, and writes one back as a JsonPrimitive.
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

public class BooleanGsonAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

  @Override
  public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
    try {
      // An element with no string form makes getAsString throw here; that is only logged, and the
      // element goes on to getAsBoolean.
      if (json.getAsString().equals("") || json.getAsString().equals("null")){//定义为boolean类型,如果后台返回""或者null,则返回false
        return false;
      }
    } catch (Exception ignore) {
      Log.i("Exception", ignore.getMessage());
    }
    try {
      // A string primitive is parsed, so only "true" in any letter case gives true; "yes" or "1"
      // both give false rather than an error.
      return json.getAsBoolean();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
