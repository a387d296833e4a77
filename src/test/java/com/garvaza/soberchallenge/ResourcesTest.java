/*
 * Robolectric tests that check the app's generated resource table against the resources it
 * actually loads. Each test uses the application context and its Resources, and most walk R's
 * nested classes by reflection, so new resources are covered without editing the tests. Other
 * tests pin the manifest identity, the colour attributes of the two themes and the widget
 * provider's metadata XML.
 */
package com.garvaza.soberchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private static final String ANDROID = "http://schemas.android.com/apk/res/android";

  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    // Each nested class of R is one resource type, such as string or drawable, and its int fields
    // are the ids; null is passed to getInt because those fields are static.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        // Style fields in R replace the dots of a style name with underscores, so
        // Theme_App_SplashScreen is compared as Theme.App.SplashScreen; other types keep the field
        // name as it is.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals(type.getSimpleName() + "/" + name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        // Checks the reverse lookup: resolving the name back through getIdentifier must give the
        // same id.
        assertEquals(name, id, resources.getIdentifier(name, type.getSimpleName(), context.getPackageName()));
      }
    }
    for (Field field : R.string.class.getDeclaredFields()) {
      assertFalse(field.getName(), resources.getString(field.getInt(null)).isEmpty());
    }
    assertEquals("localhost", resources.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void manifestGivesTheAppItsIdentity() {
    ApplicationInfo app = context.getApplicationInfo();
    assertEquals("com.garvaza.soberchallenge", context.getPackageName());
    assertEquals(R.string.app_name, app.labelRes);
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.mipmap.ic_launcher_round, app.roundIconRes);
    assertEquals(R.style.AppTheme, app.theme);
  }

  @Test
  public void everyImageLoadsAndEveryRawFileOpens() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getDeclaredFields()) {
        assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
      }
    }
    for (Field field : R.raw.class.getDeclaredFields()) {
      try (InputStream in = resources.openRawResource(field.getInt(null))) {
        assertNotNull(field.getName(), in);
      }
    }
  }

  @Test
  public void themesApplyTheirColours() {
    // The attribute order fixes the TypedArray indices: 0 is windowBackground and 1 is
    // colorPrimary.
    int[] attrs = {android.R.attr.windowBackground, android.R.attr.colorPrimary};
    Resources.Theme app = resources.newTheme();
    // Passing true forces the style's values over any already in the new theme.
    app.applyStyle(R.style.AppTheme, true);
    TypedArray appValues = app.obtainStyledAttributes(attrs);
    assertEquals(R.color.colorPrimary, appValues.getResourceId(1, 0));
    Resources.Theme splash = resources.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray splashValues = splash.obtainStyledAttributes(attrs);
    assertEquals(R.color.splashscreen_background, splashValues.getResourceId(0, 0));
    assertEquals(R.color.colorPrimary, splashValues.getResourceId(1, 0));
  }

  @Test
  public void widgetMetadataNamesItsPreviewAndDescription() throws Exception {
    XmlResourceParser parser = resources.getXml(R.xml.widgetprovider_revealingcard);
    // Skips the start-document event and any other tokens until the root element is reached.
    while (parser.next() != XmlPullParser.START_TAG) {}
    assertEquals("appwidget-provider", parser.getName());
    // The default 0 is not a valid resource id, so a missing attribute fails the comparison.
    assertEquals(R.drawable.revealingcard_preview, parser.getAttributeResourceValue(ANDROID, "previewImage", 0));
    assertEquals(R.string.widget_revealingcard_description, parser.getAttributeResourceValue(ANDROID, "description", 0));
  }
}
