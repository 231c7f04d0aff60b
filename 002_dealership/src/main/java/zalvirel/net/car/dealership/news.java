package zalvirel.net.car.dealership;

import android.app.Activity;

public class news extends Activity {
}
