package tv.sliver.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;

/**
 * The formatting and mapping rules of the utils whose results screens show to users.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
  private static final long HOUR = 3_600_000L;

  private final Context context = RuntimeEnvironment.getApplication();

  private String plural(int id, int count) {
    return context.getResources().getQuantityString(id, count, count);
  }

  @Test
  public void timeHelpersFormatDurationsAndRelativeTimes() {
    // Player labels: milliseconds in, hours only when there are any.
    assertEquals("01:35", TimeHelpers.INSTANCE.formatElapsedTime(95_000));
    assertEquals("1:02:05", TimeHelpers.INSTANCE.formatElapsedTime(3_725_000));

    // Remaining time of a buff: every non-zero unit, comma separated, then "ago".
    int seconds = 2 * 86400 + 3 * 3600 + 4 * 60 + 5;
    assertEquals(plural(R.plurals.days, 2) + ", " + plural(R.plurals.hours, 3) + ", "
            + plural(R.plurals.minutes, 4) + " " + context.getString(R.string.ago),
        TimeHelpers.INSTANCE.formatDurationLong(context, seconds).toString());
    // The daily rewards' countdown: its largest unit, a part of a minute counted as one minute.
    assertEquals(plural(R.plurals.minutes, 1), TimeHelpers.INSTANCE.formatDurationShort(context, 30).toString());

    // A past time drops the minus sign and takes the "ago" suffix; a future one takes the
    // prefix. The largest non-zero unit is used, counted in whole units.
    long now = System.currentTimeMillis();
    assertEquals(plural(R.plurals.days, 3) + " " + context.getString(R.string.ago),
        TimeHelpers.INSTANCE.formatRelativeTime(context, now - 3 * 24 * HOUR - HOUR));
    assertEquals(context.getString(R.string.relative_time_prefix) + " " + plural(R.plurals.hours, 5),
        TimeHelpers.INSTANCE.formatRelativeTime(context, now + 5 * HOUR + HOUR / 2));
  }

  @Test
  public void levelXPHelperMapsTensToRankAndUnitsToIcon() {
    assertEquals(R.color.profile_level_data_rank1, LevelXPHelper.INSTANCE.getLevelTitleResId(9));
    assertEquals(R.color.profile_level_data_rank7, LevelXPHelper.INSTANCE.getLevelTitleResId(69));
    assertEquals(R.color.profile_level_data_rank8, LevelXPHelper.INSTANCE.getLevelTitleResId(120));
    assertEquals(R.drawable.level_badge_bg_rank2, LevelXPHelper.INSTANCE.getLevelBadgeResId(10));
    assertEquals(R.drawable.level_icon_rank1, LevelXPHelper.INSTANCE.getLevelRankIconResId(21));
    assertEquals(R.drawable.level_icon_rank2, LevelXPHelper.INSTANCE.getLevelRankIconResId(13));
    assertEquals(R.drawable.level_icon_rank3, LevelXPHelper.INSTANCE.getLevelRankIconResId(46));
    assertEquals(R.drawable.level_icon_alt_rank4, LevelXPHelper.INSTANCE.getLevelRankIconAltResId(7));
  }

  @Test(expected = IllegalArgumentException.class)
  public void levelXPHelperRejectsANegativeLevel() {
    LevelXPHelper.INSTANCE.getLevelRankIconResId(-3);
  }

  @Test
  public void emailValidatorAndNumberHelper() {
    EmailValidator validator = new EmailValidator();
    assertTrue(validator.isValidEmail("first.last+tag@mail.example.com"));
    assertFalse(validator.isValidEmail("user@localhost"));
    assertFalse(validator.isValidEmail("user@example.com and more"));

    assertEquals("9999", NumberHelper.INSTANCE.formatCompactCount(9999));
    assertEquals("12k", NumberHelper.INSTANCE.formatCompactCount(12_999));
    assertEquals("1,234,567", NumberHelper.INSTANCE.formatWithCommas(1_234_567));
    // Thousandths are rounded up to one decimal.
    assertEquals(1.3, NumberHelper.INSTANCE.toKiloValue(1_201L), 0.0);
    assertNull(NumberHelper.INSTANCE.toKiloValue(null));
  }
}
