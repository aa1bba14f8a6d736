/*
 * Loads classpath images relative to WelsaliaBaseActivity through DrawableLoader. It checks that a
 * nine-patch keeps the padding its border marks and that a missing path returns null instead of
 * throwing.
 */
package com.welsalia.plugin.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.welsalia.plugin.activity.WelsaliaBaseActivity;
import com.welsalia.plugin.resource.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawableLoaderTest {

	@Test
	public void aNinePatchLoadsWithThePaddingItsBorderMarks() {
		Drawable drawable = DrawableLoader.loadNinePatchDrawable(RuntimeEnvironment.getApplication().getResources(),
				WelsaliaBaseActivity.class, ResourceIds.DrawableIds.dialogBackground);
		assertTrue(drawable instanceof NinePatchDrawable);
		// Worked padding, with inner columns 0 to 19: content from column 2 to 16 leaves 2 on the
		// left and 3 (columns 17, 18, 19) on the right. Rows 3 to 17 leave 3 on top and 2 at the
		// bottom. Hence Rect(2, 3, 3, 2) as left, top, right, bottom.
		Rect padding = new Rect();
		drawable.getPadding(padding);
		// the placeholders' bottom row marks content from inner column 2 to 16 of 20, the right
		// column from inner row 3 to 17
		assertEquals(new Rect(2, 3, 3, 2), padding);
	}

	@Test
	public void aPlainImageLoadsAndAMissingOneGivesNull() {
		Drawable drawable = DrawableLoader.loadDrawable(RuntimeEnvironment.getApplication().getResources(),
				WelsaliaBaseActivity.class, ResourceIds.DrawableIds.arrowIcon);
		assertNotNull(drawable);
		// A positive intrinsic width shows a decoded image came back.
		assertTrue(drawable.getIntrinsicWidth() > 0);
		assertNull(DrawableLoader.loadDrawable(RuntimeEnvironment.getApplication().getResources(),
				WelsaliaBaseActivity.class, "/com/welsalia/plugin/resource/missing.png"));
		assertNull(DrawableLoader.loadNinePatchDrawable(RuntimeEnvironment.getApplication().getResources(),
				WelsaliaBaseActivity.class, "/com/welsalia/plugin/resource/missing.9.png"));
	}
}
