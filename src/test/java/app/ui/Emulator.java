package app.ui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: starts app.ui.network in MicroEmulator's headless emulator, as Headless.main does
 * with "--rms memory --appclassloader system app.ui.network". A restart keeps the record stores of
 * the start before it, as a phone keeps them between launches.
 */
public final class Emulator {

    private static RecordStoreManager stores;
    private static EmulatorContext context;

    /** A first start on an empty phone. */
    public static network start() throws Exception {
        stores = null;
        return restart();
    }

    /** Starts the program again on the same phone, with the records it left. */
    public static network restart() throws Exception {
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        field = Headless.class.getDeclaredField("context");
        field.setAccessible(true);
        context = (EmulatorContext) field.get(headless);
        if (stores != null) {
            emulator.setRecordStoreManager(stores);
        }
        emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", "app.ui.network")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        stores = MIDletBridge.getRecordStoreManager();
        return (network) MIDletBridge.getCurrentMIDlet();
    }

    /** What the emulator's screen shows now, as pixels row after row; null before its first paint. */
    public static int[] screen() {
        MutableImage image = context.getDisplayComponent().getDisplayImage();
        if (image == null) {
            return null;
        }
        BufferedImage shown = (BufferedImage) ((J2SEMutableImage) image).getImage();
        return shown.getRGB(0, 0, shown.getWidth(), shown.getHeight(), null, 0, shown.getWidth());
    }

    /** Waits up to timeoutMs for the check to pass. */
    public static void until(BooleanSupplier check, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Waits up to timeoutMs for the current screen to pass the check, and returns it. */
    public static Displayable waitFor(network midlet, Predicate<Displayable> check, long timeoutMs) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        until(() -> check.test(display.getCurrent()), timeoutMs);
        return display.getCurrent();
    }

    /** Waits for the given screen to become current. */
    public static Displayable waitFor(network midlet, Displayable screen) throws InterruptedException {
        return waitFor(midlet, d -> d == screen, 5000);
    }

    /** Waits for a screen of the given class to become current. */
    public static Displayable waitFor(network midlet, Class type) throws InterruptedException {
        return waitFor(midlet, d -> type.isInstance(d), 5000);
    }

    /** The first record of a store, read with readUTF as the program writes its records. */
    public static String readUtf(String storeName) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord())).readUTF();
        } finally {
            store.closeRecordStore();
        }
    }

    /** Replaces a store's records with one record holding text, written with writeUTF. */
    public static void writeUtf(String storeName, String text) throws Exception {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreNotFoundException absent) {
        }
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }
}
