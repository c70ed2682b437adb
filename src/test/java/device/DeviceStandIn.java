package device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The device stand-in: starts the API replacement server (stubs/server) and the app under
 * Robolectric from the launcher activity of the manifest, then takes typed lines on standard input:
 * {@code tap <id name or visible text>}, {@code type <id name> <text>}, {@code swipe <id name> <dy>}, {@code pull <id name>}, {@code back}, {@code screen},
 * {@code tree} (the view tree with sizes), {@code pick <file>} (what the picture selector hands back
 * next), {@code restart} (close the app and start it again), {@code quit}. After each it lets the app settle and
 * prints the visible texts of the top activity and of any dialog or popup, and writes a PNG of the
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceServices.class, DeviceSpeaker.class, DeviceWeb.class},
        instrumentedPackages = "com.google.android.exoplayer2")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStandIn {

    public static void main(String[] args) throws Exception {
        // The port is the first argument, 8777 by default.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8777;
        com.sun.net.httpserver.HttpServer api = server.ApiServer.start(port);
        // This is set before the tests start so the app finds the server.
        System.setProperty("tingshu.server", "http://127.0.0.1:" + port + "/");
        Result result = JUnitCore.runClasses(DeviceStandIn.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        api.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device().start();
        device.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Limit 3 keeps spaces in type's text: "type name hello world" gives "hello world".
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "quit":
                        return;
                    case "tap":
                        // tap takes the rest of the line, so text with spaces works.
                        device.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        // A missing id name throws ArrayIndexOutOfBoundsException, which is caught
                        // below and printed.
                        device.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "swipe":
                        device.swipe(w[1], Integer.parseInt(w[2]));
                        break;
                    case "pull":
                        device.pull(w[1]);
                        break;
                    case "back":
                        device.back();
                        break;
                    case "restart":
                        device.restart();
                        break;
                    case "screen":
                        break;
                    case "tree":
                        // The last root is the topmost window.
                        Device.tree(device.roots().get(device.roots().size() - 1), "");
                        break;
                    case "pick": // the file that the picture selector hands back next
                        com.luck.picture.lib.PictureSelector.setNextResult(line.trim().substring(4).trim());
                        break;
                    default:
                        System.out.println("unknown command: " + w[0]);
                        // An unknown command skips the settle and print.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            device.settle();
            device.print();
        }
    }
}
