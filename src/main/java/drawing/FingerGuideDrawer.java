/*
 * Draws a finger-guide image centred on each focus region of a capture session. Each guide is
 * rotated to match the session's orientation, not the region's. Init loads and tints two copies of
 * the guide image, once: one sharp, and one with a different tint and a blur of radius 25. It also
 * records the image's height-to-width ratio; later Init calls only replace the session. Draw
 * relies on Init having run, because it reads the session and both drawables.
 */
package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zalrinex.android.core.helpers.DrawableHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.view.drawFingerGuide.IDrawFingerGuide;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.core.util.Unbox;

import java.util.List;

public final class FingerGuideDrawer implements IDrawFingerGuide
{

    public FingerGuideDrawer() { }

    public Drawable fingerGuideDrawable;
    public Drawable blurredDrawable;
    public float heightRatio;

    public SlapshotCaptureSessionVM session;
    /**
     * Guards the one-time loading, so repeated Init calls keep the drawables and only swap the
     * session.
     */
    public boolean initialized;

    @Override
    public final void Init(Context context, SlapshotCaptureSessionVM session, int cameraPreviewWidth, int cameraPreviewHeight)
    {
         if(!this.initialized)
         {
             this.initialized = true;
             this.fingerGuideDrawable = context.getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_finger_guide, null);
             fingerGuideDrawable.setTint(context.getResources().getColor(R.color.zalrinex_slapshot_staticFingerGuide, null));


             this.blurredDrawable = context.getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_finger_guide, null);
             blurredDrawable.setTint(context.getResources().getColor(R.color.zalrinex_slapshot_staticFingerGuideValidating, null));

             blurredDrawable = DrawableHelper.applyBlur(blurredDrawable, context, 25);
             // Aspect ratio of the guide image: an image 48 wide and 96 high gives 2.0, which Draw
             // uses to keep that shape at any region width.
             this.heightRatio = (float)(fingerGuideDrawable.getIntrinsicHeight())/fingerGuideDrawable.getIntrinsicWidth(); // h/w
         }

        this.session = session;
    }

    @Override
    public final void Draw(Canvas canvas, boolean blurred)
    {
        CaptureOrientation orientation = session.getRelativeToPhotoOrientation();
        List<FocusRegionVM> fingers = session.focusRegions.get();
        // A null mode value counts as disabled.
        boolean missingFingersEnabled = Unbox.unbox(session.missingFingersModeEnabled.get(), false);

        if(fingers != null)
        {
            for (FocusRegionVM focus : fingers) {

                //skip missing fingers unless missing finger mode is enabled
                if(!missingFingersEnabled && focus.getMissing())
                {
                    continue;
                }

                // Saving here and restoring at the end of each iteration keeps one finger's
                // translation and rotation from carrying into the next.
                canvas.save();

                //if necessary, rotate the canvas so its X axis lines up with the finger

                int rotateAngle = orientation == CaptureOrientation.CW90 ? 90 :
                        orientation == CaptureOrientation.CC90 ? -90 :
                        orientation == CaptureOrientation.UPSIDEDOWN ? 180 :
                                0;
                // The canvas is moved to the region's centre so the guide can be drawn around the
                // origin and rotated in place.
                float guideX = (focus.getL() + focus.getR()) / 2;
                float guideY = (focus.getT() + focus.getB()) / 2;
                float guideWidth = focus.getR() - focus.getL();

                // DO NOT rotate based on the focus region--only rotate based on SESSION orientation

                canvas.translate(guideX, guideY);
                canvas.rotate(rotateAngle);

                // A region 200 wide gives width 100; with ratio 1.5, height is 150, so the guide
                // spans 200 by 300 centred on the origin.
                int width = (int) (guideWidth / 2);
                int height = (int) (width * heightRatio);

                fingerGuideDrawable.setBounds(-width, -height, width, height);
                // The blurred copy is drawn first so the sharp guide lands on top of it.
                if(blurred) {
                    blurredDrawable.setBounds(-width + 0, -height + 0, width + 0, height + 0);
                    blurredDrawable.draw(canvas);
                }
                fingerGuideDrawable.draw(canvas);

                //"undo" the translation and rotation
                canvas.restore();
            }
        }
    }
}
