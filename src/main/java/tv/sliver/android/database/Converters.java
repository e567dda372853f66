/*
 * Pairs of Gson-based Room type converters, one pair per non-column field type. Each to-JSON
 * method turns null into a SQL NULL and serialises anything else; each from-JSON method parses the
 * stored text back into the object. One Gson instance serves every converter.
 */
package tv.sliver.android.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.sliver.android.models.ChannelXP;
import tv.sliver.android.models.UserSub;

/**
 * Stores the User columns authTypes, sub and channelXp as JSON text.
 */
public class Converters {
  private final Gson gson = new Gson();

  @TypeConverter
  public String listToJson(List<String> value) {
    return value == null ? null : gson.toJson(value);
  }

  @TypeConverter
  public List<String> jsonToStringList(String value) {
    // The TypeToken keeps the List<String> element type, which a class literal would erase. Gson
    // returns null for null text, so a NULL column reads back as a null list.
    return gson.fromJson(value, new TypeToken<List<String>>() {}.getType());
  }

  @TypeConverter
  public String userSubToJson(UserSub value) {
    return value == null ? null : gson.toJson(value);
  }

  @TypeConverter
  public UserSub jsonToUserSub(String value) {
    return gson.fromJson(value, UserSub.class);
  }

  @TypeConverter
  public String channelXpToJson(ChannelXP value) {
    return value == null ? null : gson.toJson(value);
  }

  @TypeConverter
  public ChannelXP jsonToChannelXp(String value) {
    return gson.fromJson(value, ChannelXP.class);
  }
}
