/*
 * Robolectric shadow for FirebaseInstanceId, used when a test lists it as a shadow with the
 * package instrumented. getInstance builds an instance without running the real constructor and
 * attaches this shadow, and getToken answers from the static token. Tests set token directly;
 * since it is static, its value carries over to later tests until one sets it again.
 */
package tv.sliver.android.testing;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import sun.reflect.ReflectionFactory;

/**
 * The device's part that Robolectric doesn't do for Firebase Instance ID: the push token that
 * Google Play services would hold once the device is registered with FCM (no FCM server is reached
 * here). A test sets {@link #token}; the app reads it with FirebaseInstanceId.getInstance().getToken().
 * Used with {@code @Config(shadows = ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")}.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
  /** The device's push token. */
  public static String token;

  /**
   * The instance, made without its constructor (which needs the Firebase app set up and reaches
   * Play services), with this shadow attached as the constructor would.
   */
  @Implementation
  protected static FirebaseInstanceId getInstance() throws ReflectiveOperationException {
    // The serialization constructor runs only Object's constructor, so none of
    // FirebaseInstanceId's own setup runs. A new instance is made on every call.
    FirebaseInstanceId instance = (FirebaseInstanceId) ReflectionFactory.getReflectionFactory()
        .newConstructorForSerialization(FirebaseInstanceId.class, Object.class.getDeclaredConstructor()).newInstance();
    // Robolectric's instrumented classes keep their shadow in __robo_data__, so calls on this
    // instance such as getToken reach this shadow.
    ReflectionHelpers.setField(instance, "__robo_data__", new ShadowFirebaseInstanceId());
    return instance;
  }

  @Implementation
  protected String getToken() {
    // Null until a test sets token.
    return token;
  }
}
