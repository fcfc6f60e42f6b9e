/*
 * Serializes a value into a JSON request body: the TypeAdapter writes through a Gson-configured
 * JsonWriter into an in-memory UTF-8 buffer, and the buffer's bytes become a RequestBody tagged as
 * UTF-8 JSON.
 */
package app.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
	private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Gson gson;
	private final TypeAdapter<T> adapter;

	GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public RequestBody convert(T value) throws IOException {
		Buffer buffer = new Buffer();
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, value);		
		// Closing the JsonWriter flushes characters still held by the OutputStreamWriter into the
		// buffer, so reading the ByteString before this could lose the end of the document.
		jsonWriter.close();
		return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
	}
}
