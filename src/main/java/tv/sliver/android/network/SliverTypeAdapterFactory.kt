/*
 * For every type, reads the whole value into a tree, unwraps a "body" member if there is one, and
 * hands the result to Gson's normal adapter.
 */
package tv.sliver.android.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The API wraps every result in an envelope of the form {"body": ...} (see ParsingHelper). This
 * factory lets Retrofit hand out the wrapped value itself: an object with a "body" member is read
 * as its body, anything else is read as it is. Writing is left to Gson unchanged.
 */
class SliverTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // The delegate skips this factory, so the wrapper doesn't call itself.
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T {
                var jsonElement = elementAdapter.read(reader)
                // {"body": {"id": "7"}} is read as {"id": "7"}. Gson asks this factory again for
                // each nested value, so any nested object that has a body member is unwrapped as
                // well.
                if (jsonElement.isJsonObject && jsonElement.asJsonObject.has("body")) {
                    jsonElement = jsonElement.asJsonObject.get("body")
                }
                return delegate.fromJsonTree(jsonElement)
            }
        }.nullSafe()
    }
}
