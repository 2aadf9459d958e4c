/*
 * Drives the emulated program through the About, expired-trial, registration and exit paths, using
 * Emulator start and restart, Commands.fire for key presses and waitFor for each screen change.
 * The device helper swaps MIDletBridge's MicroEmulator so that platformRequest calls can be
 * recorded and made to fail, and a finally block puts the real one back. The trial test writes 999
 * into the launch-count store and restarts. It relies on restart keeping record stores, so the
 * user ID made on the first Register must come back unchanged after the next restart.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class AboutRegisterExpiredTest {

    /** Puts a device in front of the emulator that records each URL and, when failing, refuses it. */
    private static MicroEmulator device(MicroEmulator real, List<String> urls, boolean failing) {
        // The proxy implements only the MicroEmulator interface. Every call except platformRequest
        // goes on to the real emulator, so the program keeps running while URL requests are
        // intercepted.
        return (MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(), new Class[]{MicroEmulator.class}, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest")) {
                urls.add((String) args[0]);
                if (failing) {
                    // ConnectionNotFoundException is the exception platformRequest declares.
                    // AboutForm catches any Exception there, so this drives its linking-error
                    // branch.
                    throw new ConnectionNotFoundException();
                }
                // In MIDP, false from platformRequest means the MIDlet need not exit before the
                // request is handled.
                return Boolean.FALSE;
            }
            return method.invoke(real, args);
        });
    }

    /**
     * Item 1 is the key field, after the user ID item at 0. The alert was shown with the form as
     * its next screen, so dismissing it with OK must bring the same form back.
     */
    private static void assertRefused(network midlet, RegisterForm form, String key) throws Exception {
        ((TextField) form.get(1)).setString(key);
        Commands.fire(form, "Register");
        Alert alert = (Alert) Emulator.waitFor(midlet, Alert.class);
        assertEquals("Fail", alert.getTitle());
        assertEquals("The registration code is invalid", alert.getString());
        Commands.fire(alert, "OK");
        Emulator.waitFor(midlet, form);
    }

    @Test
    public void aboutShowsTextVisitsSiteAndReportsLinkingError() throws Exception {
        network midlet = Emulator.start();
        MainForm main = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        Commands.fire(main, "About");
        AboutForm about = (AboutForm) Emulator.waitFor(midlet, AboutForm.class);
        assertTrue(((StringItem) about.get(2)).getText().indexOf("NetworkAcc") >= 0);
        Commands.fire(about, "Back");
        Emulator.waitFor(midlet, main);

        // The real emulator is kept so that the finally block can restore it even after a failed
        // assertion. MIDletBridge is static, and a proxy left in place would reach the next test.
        MicroEmulator real = MIDletBridge.getMicroEmulator();
        List<String> urls = new ArrayList<String>();
        try {
            MIDletBridge.setMicroEmulator(device(real, urls, false));
            Commands.fire(about, "Visit ExampleSoft");
            // The working request records the URL once and throws nothing, so the About screen
            // stays current.
            assertEquals(1, urls.size());
            MIDletBridge.setMicroEmulator(device(real, urls, true));
            Commands.fire(about, "Visit ExampleSoft");
        } finally {
            MIDletBridge.setMicroEmulator(real);
        }
        ErrorForm error = (ErrorForm) Emulator.waitFor(midlet, ErrorForm.class);
        assertEquals("Linking Error...", ((StringItem) error.get(1)).getText());
        Commands.fire(error, "Back");
        // Back on the error form returns to the About screen, the target AboutForm set as 1 before
        // showing the error.
        Emulator.waitFor(midlet, about);
    }

    @Test
    public void trialEndsAtThousandAndRegisterRefusesEveryKey() throws Exception {
        // The program first runs once on an empty phone, so that its stores exist before the
        // counter is overwritten.
        Emulator.waitFor(Emulator.start(), MainForm.class);
        Emulator.writeUtf("NetworkBoosterUseTime", "999");
        network midlet = Emulator.restart();
        ExpiredForm expired = (ExpiredForm) Emulator.waitFor(midlet, ExpiredForm.class);
        // A 999 written before the restart reads 1000 afterwards, so that launch counted one and
        // reached the limit.
        assertEquals("1000", Emulator.readUtf("NetworkBoosterUseTime"));

        Commands.fire(expired, "Register");
        RegisterForm register = (RegisterForm) Emulator.waitFor(midlet, RegisterForm.class);
        String userId = ((StringItem) register.get(0)).getText();
        // A new ID is 10000000 plus a value from 0 to 89999999, so it always lies between 10000000
        // and 99999999 and has eight digits.
        assertEquals(8, userId.length());
        assertRefused(midlet, register, "12345");
        assertRefused(midlet, register, "");
        Commands.fire(register, "Back");
        Emulator.waitFor(midlet, expired);

        midlet = Emulator.restart();
        expired = (ExpiredForm) Emulator.waitFor(midlet, ExpiredForm.class);
        // The count stays at 1000 across a further launch.
        assertEquals("1000", Emulator.readUtf("NetworkBoosterUseTime"));
        Commands.fire(expired, "Register");
        register = (RegisterForm) Emulator.waitFor(midlet, RegisterForm.class);
        assertEquals(userId, ((StringItem) register.get(0)).getText());
        Commands.fire(register, "Back");
        Emulator.waitFor(midlet, expired);

        Commands.fire(expired, "Exit");
        // A copy is needed because a lambda may only use effectively final locals, and midlet was
        // reassigned above.
        network ended = midlet;
        Emulator.until(() -> MIDletBridge.getMIDletContext(ended) == null, 5000);
    }

    @Test
    public void exitFromMainFormEndsTheProgram() throws Exception {
        network midlet = Emulator.start();
        Commands.fire(Emulator.waitFor(midlet, MainForm.class), "Exit");
        Emulator.until(() -> MIDletBridge.getMIDletContext(midlet) == null, 5000);
        assertSame(null, MIDletBridge.getMIDletContext(midlet));
    }
}
