package zalvirel.net.car.dealership;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command: Robolectric is the game's host here. It starts the stand-in server,
 * starts the game from the manifest's launcher entry, lets the splash end, prints what the screen
 * shows and saves it as target/startup.png. The test run leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			startup screen = Play.launch().get();
			Dialog splash = ShadowDialog.getLatestDialog();
			Play.until(() -> !splash.isShowing());
			View root = screen.getWindow().getDecorView();
			for (TextView t : Play.texts(root)) {
				if (t.isShown() && t.getText().length() > 0)
					System.out.println((t instanceof Button ? "[button] " : "") + t.getText());
			}
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/startup.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved as target/startup.png");
		} finally {
			StubServer.stop();
		}
	}
}
