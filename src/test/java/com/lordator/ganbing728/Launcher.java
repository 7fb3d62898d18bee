/*
 * Starts MainActivity under Robolectric and follows each activity the app starts until none
 * follows. It then prints that screen's class and visible texts and writes its decor view to
 * target/start.png. NATIVE graphics mode makes drawing into the Bitmap give real pixels.
 */
package com.lordator.ganbing728;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The README's start command: the stand-in server on this machine, MainActivity launched in Robolectric (the host),
 * the app's own intents followed to the first screen the user works on, its texts printed and a PNG of it written.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = start(MainActivity.class, new Intent());
		// next returns null once a screen has started nothing more, which ends the walk.
		for (Activity next; (next = next(screen)) != null;) {
			screen = next;
		}
		settle();
		System.out.println("screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		for (String text : texts(root)) {
			System.out.println("  " + text);
		}
		// The size is read after settle, so layout has run. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}
}
