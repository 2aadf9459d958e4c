/*
 * Tests the canvas toolkit inside the running emulated program. The host is started once for the
 * class, and it gets BaseCanvas's display, as ToolkitExample does. The pixel, inked and painted
 * helpers read what a canvas or shape drew into an offscreen Image. Screen is static and each
 * canvas constructor overwrites it, so several tests read Screen.width and Screen.height straight
 * after building their canvas.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class CanvasToolkitTest {

    private static network midlet;

    @BeforeClass
    public static void startHost() throws Exception {
        midlet = Emulator.start();
        Emulator.waitFor(midlet, MainForm.class);
        // This must be set before any canvas is built, because the BaseCanvas constructor hands
        // this display to its ClockPart.
        BaseCanvas.display = Display.getDisplay(midlet);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so comparisons use plain RGB values such as 0xFFFFFF.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The ranges are half-open: x0 to x1-1 and y0 to y1-1. The result is true as soon as one pixel
     * is not white.
     */
    private static boolean inked(Image image, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (pixel(image, x, y) != 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Image painted(MainCanvas canvas) {
        // A new mutable image starts white, so pixels the canvas leaves untouched read 0xFFFFFF.
        Image image = Image.createImage(Screen.width, Screen.height + 40);
        canvas.paint(image.getGraphics());
        return image;
    }

    @Test
    public void launcherShowsMainCanvasWhoseClockTicks() throws Exception {
        // The current screen is kept so that the wait needs a new MainCanvas, not one left by an
        // earlier test.
        Displayable before = Display.getDisplay(midlet).getCurrent();
        new Launcher().startWorker();
        Emulator.waitFor(midlet, d -> d instanceof MainCanvas && d != before, 5000);
        Emulator.until(() -> Emulator.screen() != null, 3000);
        String time = ClockPart.timeText;
        int[] shown = Emulator.screen();
        // Both must change, which shows that a tick updates the text and also repaints the screen
        // the emulator shows.
        Emulator.until(() -> !time.equals(ClockPart.timeText) && !Arrays.equals(shown, Emulator.screen()), 3000);
    }

    @Test
    public void buttonBarKeysPaintAndSize() throws Exception {
        MainCanvas canvas = new MainCanvas();
        // These are read after the MainCanvas constructor has put its size into Screen.
        int width = Screen.width;
        int height = Screen.height;
        MenuItem left = new MenuItem("Menu", 1, 0);
        MenuItem right = new MenuItem("Exit", 3, 1);
        canvas.buttonBar.assignItem(left);
        canvas.buttonBar.assignItem(right);
        List<MenuItem> picked = new ArrayList<MenuItem>();
        Display.getDisplay(midlet).setCurrent(canvas);
        Emulator.waitFor(midlet, canvas);
        // A key pressed before any selector is set records nothing.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-6);
        Thread.sleep(200);
        assertEquals(0, picked.size());
        canvas.buttonBar.setSelector(picked::add);
        for (int key : new int[]{-6, -7, -5}) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        }
        Emulator.until(() -> picked.size() == 3, 3000);
        // Keys -6, -7 and -5 pick left, right and left. The last one gives left, the item whose
        // type is 0.
        assertEquals(Arrays.asList(left, right, left), picked);

        Image image = painted(canvas);
        // Black 20 pixels above the bottom and white 40 above puts the bar's top between those
        // rows.
        assertEquals(0x000000, pixel(image, width / 2, height - 20));
        assertEquals(0xFFFFFF, pixel(image, width / 2, height - 40));
        assertTrue(inked(image, 0, height - 18, 30, height));
        assertTrue(inked(image, width - 30, height - 18, width, height));

        // A shorter size is ignored, so Screen.height keeps the old value.
        canvas.sizeChanged(width, 3);
        assertEquals(height, Screen.height);
        canvas.sizeChanged(width, height + 10);
        image = painted(canvas);
        // With the new height of height+10, the bar's top moves to (height+10)-20, which is
        // height-10.
        assertEquals(height - 10, canvas.buttonBar.bounds[1]);
        assertEquals(0x000000, pixel(image, width / 2, height - 10));
    }

    @Test
    public void clockWrapsAtMidnightAndPads() {
        ClockPart clock = new ClockPart(null);
        ClockPart.hours = 23;
        ClockPart.minutes = 59;
        ClockPart.seconds = 59;
        // 23:59:59 plus one second wraps to 00:00:00. Below, 9:5:3 becomes 09:05:04, each field
        // padded to two digits.
        clock.run();
        assertEquals("00:00:00", ClockPart.timeText);
        ClockPart.hours = 9;
        ClockPart.minutes = 5;
        ClockPart.seconds = 3;
        clock.run();
        assertEquals("09:05:04", ClockPart.timeText);
    }

    @Test
    public void splitTakesWholeSeparators() {
        assertArrayEquals(new String[]{"1", "Pictures2", "file:///E:/Others/", "y"}, StringUtil.split(Options.pictureEntries[0], ";"));
        assertNull(StringUtil.split(null, ";"));
        // "::" counts as one separator, giving two parts and no empty part between the colons.
        assertArrayEquals(new String[]{"a", "b"}, StringUtil.split("a::b", "::"));
    }

    @Test
    public void fileSystemListsEmulatorRootsAndOpensBooks() {
        assertTrue(FileSystemUtil.listRoots().size() > 0);
        assertEquals("notes.txt", FileSystemUtil.openBook("notes.txt").name);
    }

    @Test
    public void dateStampNamesDaysByZone() {
        // Noon UTC on Wednesday 16 December 2026.
        long noon = 1797422400000L;
        // Noon UTC minus 8 hours is 04:00 on the same Wednesday.
        assertTrue(new DateStamp(noon, "GMT-8").toString().indexOf("[WED]") > 0);
        assertTrue(new DateStamp(noon, "GMT + 16").toString().indexOf("[周三]") > 0);
    }

    @Test
    public void shapesDrawTheirPixels() {
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        FilledRect rect = new FilledRect();
        rect.bounds = new int[]{2, 3, 4, 5};
        rect.color = 0xFF0000;
        rect.draw(g);
        // The rect covers x from 2 to 5 and y from 3 to 7, so (5,7) is its last pixel and (6,8)
        // lies outside it.
        assertEquals(0xFF0000, pixel(image, 5, 7));
        assertEquals(0xFFFFFF, pixel(image, 6, 8));
        GraphicsUtil.fillColorRect(g, 0x0000FF, 10, 10, 2, 2);
        assertEquals(0x0000FF, pixel(image, 11, 11));
        Image dot = Image.createImage(2, 2);
        GraphicsUtil.fillColorRect(dot.getGraphics(), 0x00FF00, 0, 0, 2, 2);
        GraphicsUtil.drawImageAt(g, dot, 16, 0);
        // The 2-pixel-wide dot drawn at x=16 covers column 15 but not column 17.
        assertEquals(0x00FF00, pixel(image, 15, 0));
        assertEquals(0xFFFFFF, pixel(image, 17, 0));
    }

    @Test
    public void sizeCanvasRecordsOnlyTallerSizes() {
        SizeCanvas canvas = new SizeCanvas();
        Screen.width = 100;
        Screen.height = 100;
        // The height of 90 is below 100, so the whole call is ignored and the width is kept too.
        // The taller call that follows records both values.
        canvas.sizeChanged(50, 90);
        assertEquals(100, Screen.width);
        canvas.sizeChanged(60, 120);
        assertEquals(60, Screen.width);
        assertEquals(120, Screen.height);
    }
}
