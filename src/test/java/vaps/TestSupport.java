package vaps;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import vaps.ui.VAPSView;

/**
 * Shared helpers of the GUI tests: one launched VAPS per test JVM, access to the forms' private
 * components, and waiting for the event thread and for windows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    private static boolean launched;

    /** Launches VAPS through its main method, once, and returns its main view. */
    public static synchronized VAPSView view() throws Exception {
        if (!launched) {
            launched = true;
            VAPS.main(new String[0]);
            waitFor(() -> VAPS.getApplication().getMainView().getComponent() != null);
        }
        waitFor(() -> VAPS.getApplication().getMainFrame().isShowing());
        return (VAPSView) VAPS.getApplication().getMainView();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window of the given type and returns it. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
