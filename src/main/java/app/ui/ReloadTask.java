/*
 * Shows a form that steps through five labeled stages on a background thread, then a result screen
 * with a back command. The constructor loads an image, builds the form with the first stage and
 * puts it on screen. run waits a random time per stage, marks the stage's label with OK!, appends
 * the next stage and moves focus to it. At the end the form is cleared and refilled with a second
 * image and the success message, and only then gets the back command that ReloadListener handles.
 */
package app.ui;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import javax.microedition.lcdui.Form;

public final class ReloadTask extends Thread {

    private ReloadListener listener;
    private network owner;
    private Form form;
    private Image image = null;
    private ImageItem imageItem = null;
    private StringItem firstStep = null;
    private StringItem secondStep = null;
    private StringItem thirdStep = null;
    private StringItem fourthStep = null;
    private StringItem fifthStep = null;
    private StringItem finalStep = null;

    public ReloadTask(network nw, ReloadListener rl) {

        this.owner = nw;
        this.listener = rl;

        // If the image fails to load, image stays null and the ImageItem below is built without a
        // picture.
        try {
            this.image = Image.createImage("/reload.png");
        } catch (Exception e) {
            System.out.println("Ouch.., ErrorForm Create Image Error...");
        }

        this.imageItem = new ImageItem(null, this.image, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, null);

        this.form = new Form(nw.acceleratingLabel);

        this.firstStep = new StringItem(owner.initStepLabel, "", Item.PLAIN);
        this.secondStep = new StringItem(owner.analyzeSystemStep, "", Item.PLAIN);
        this.thirdStep = new StringItem(owner.analyzeNetworkStep, "", Item.PLAIN);
        this.fourthStep = new StringItem(owner.saveNetworkStep, "", Item.PLAIN);
        this.fifthStep = new StringItem(owner.modifyNetworkStep, "", Item.PLAIN);
        this.finalStep = new StringItem(owner.successMsg, "", Item.PLAIN);

        this.form.append(this.imageItem);
        this.form.append("\n");
        this.form.append(this.firstStep);


        this.form.setCommandListener(this.listener);

        // After the image and the newline, the first step sits at index 2; each later step takes
        // the next index, 3 through 6, and the trailing newline takes 7.
        nw.display.setCurrentItem(form.get(2));
        nw.display.setCurrent(this.form);
    }

    public final void run() {

        int sec;

        // nextInt() % 5 lies in -4..4, so the absolute value gives a wait of 0 to 4 seconds; for
        // example, -3 gives 3000 ms.
        sec = Math.abs((new Random()).nextInt() % 5);

        try {
            Thread.sleep(sec * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Completion is shown by appending spaces and OK! to the step's label, not to its text.
        String nl = this.firstStep.getLabel();
        nl = new StringBuffer(String.valueOf(nl)).append("      OK!").toString();
        this.firstStep.setLabel(nl);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.form.append(this.secondStep);

        owner.display.setCurrentItem(this.form.get(3));

        sec = Math.abs((new Random()).nextInt() % 5);

        try {
            Thread.sleep(sec * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nl = this.secondStep.getLabel();
        nl = new StringBuffer(String.valueOf(nl)).append("      OK!").toString();

        this.secondStep.setLabel(nl);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.form.append(this.thirdStep);

        owner.display.setCurrentItem(this.form.get(4));

        sec = Math.abs((new Random()).nextInt() % 5);

        try {
            Thread.sleep(sec * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nl = this.thirdStep.getLabel();
        nl = new StringBuffer(String.valueOf(nl)).append("      OK!").toString();

        this.thirdStep.setLabel(nl);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.form.append(this.fourthStep);

        owner.display.setCurrentItem(this.form.get(5));

        sec = Math.abs((new Random()).nextInt() % 5);

        try {
            Thread.sleep(sec * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nl = this.fourthStep.getLabel();
        nl = new StringBuffer(String.valueOf(nl)).append("      OK!").toString();

        this.fourthStep.setLabel(nl);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.form.append(this.fifthStep);

        owner.display.setCurrentItem(this.form.get(6));

        // The last stage waits longer: sec is 0 to 9, so the sleep is 1 to 19 seconds; for
        // example, sec 4 gives 9000 ms.
        sec = Math.abs((new Random()).nextInt() % 10);

        try {
            Thread.sleep(1000 + sec * 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        nl = this.fifthStep.getLabel();
        nl = new StringBuffer(String.valueOf(nl)).append("      OK!").toString();

        this.fifthStep.setLabel(nl);

        this.form.append("\n");

        owner.display.setCurrentItem(this.form.get(7));


        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the form resets the indices, so once the image, newline and finalStep are
        // appended, index 2 again points at finalStep.
        this.form.deleteAll();

        // The back command is added only here, so it cannot be used to leave while the stages run.
        this.form.addCommand(ReloadListener.getBackCommand(listener));

        try {
            this.image = Image.createImage("/ok-60.png");
        } catch (Exception e) {
            System.out.println("Ouch.., ErrorForm Create Image Error...");
        }

        this.imageItem = new ImageItem(null, this.image, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, null);

        form.setTitle(owner.acceleratingDoneLabel);

        this.form.append(this.imageItem);
        this.form.append("\n");
        this.form.append(this.finalStep);

        owner.display.setCurrentItem(this.form.get(2));
    }
}
