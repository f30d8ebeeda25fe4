/*
 * Draws the review overlay for a captured slap: each fingertip image scaled into its view
 * rectangle, then its outline colored by quality, optional resize targets, the finger name along
 * the outline and a check or cross icon. Everything is read from the ReviewSlapVM given through
 * setVm, and nothing is drawn until it is set and holds a fingertip list. Forwarded touch events
 * go to a drag handler and a double-tap handler, whose callbacks call the VM's select, move,
 * drag-end and double-tap methods, so the VM owns the selection and the view only reflects it when
 * drawn.
 */
package com.zalrinex.android.slapshot.core.view.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zalrinex.android.core.view.DoubleTapHandler;
import com.zalrinex.android.core.view.DragHandler;
import com.zalrinex.android.core.view.IForwardMotionEventListener;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationQuality;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.FingertipResizeTargetVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import java.util.List;

public class FingertipsOverlayView extends View implements IForwardMotionEventListener {
  public ReviewSlapVM vm;
  public Paint linePaint;
  public Paint fillPaint;
  public Paint targetPaint;

  public int goodColor;
  public int badColor;
  public int unknownColor;

  public int iconSize = 64;
  public VectorDrawableCompat checkIcon;
  public VectorDrawableCompat xIcon;

  public DragHandler dragHandler;
  public DoubleTapHandler doubleTapHandler;

  public FingertipsOverlayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init();
  }

  public FingertipsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }


  public final void init() {
    goodColor = Color.GREEN;
    badColor = Color.RED;
    unknownColor = Color.GRAY;

    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(unknownColor);
    linePaint.setStrokeWidth(5);
    linePaint.setTextAlign(Paint.Align.LEFT);
    linePaint.setTextSize(100);

    // Alpha 100 out of 255 with full red and green gives a translucent yellow, shared by the
    // selected-outline fill and the resize targets.
    int tint = Color.argb(100,255, 255, 0);
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(tint);

    targetPaint = new Paint();
    targetPaint.setStyle(Paint.Style.STROKE);
    targetPaint.setColor(tint);
    targetPaint.setStrokeWidth(3);


    // Bounds sit at the origin, so onDraw must translate the canvas to place each icon.
    checkIcon = VectorDrawableCompat.create(getContext().getResources(), R.drawable.zalrinex_slapshot_ic_check_white, null);
    checkIcon.setTint(goodColor);
    checkIcon.setBounds(0,0, iconSize, iconSize);

    xIcon = VectorDrawableCompat.create(getContext().getResources(), R.drawable.zalrinex_slapshot_ic_x_white, null);
    xIcon.setTint(badColor);
    xIcon.setBounds(0,0, iconSize, iconSize);

    // The lambdas read the vm field when they fire, so a touch before setVm has been called would
    // reach a null VM.
    dragHandler = new DragHandler(p -> vm.pointSelected(p.x, p.y)
    , p -> vm.pointMoved(p.x,p.y)
    , p -> vm.dragEnd());

    doubleTapHandler = new DoubleTapHandler(p-> vm.pointDoubleTapped(p.x,p.y));
  }

  public ReviewSlapVM getVm() {
    return vm;
  }

  public void setVm(ReviewSlapVM vm) {
    this.vm = vm;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // A local copy keeps the null check and every later use on the same VM even if setVm runs
    // meanwhile.
    ReviewSlapVM _vm = vm;
    if (_vm == null) return;

    // draw the images
    List<FingertipLocationVM> locationList = _vm.getFingertipLocations().getValue();
    if (locationList == null) return;

    boolean showAfisImages = _vm.showFPAfisImages.get();
    for (FingertipLocationVM locationVM : locationList) {
      Bitmap rawFingerImgBitmap = locationVM.getFpImage();
      Bitmap afisImgBitmap = locationVM.getFpAfisImage();

      // Falls back to the raw image when there is no AFIS image or the AFIS toggle is off.
      if (afisImgBitmap == null || !showAfisImages)
        afisImgBitmap = rawFingerImgBitmap;

      if (afisImgBitmap == null) continue;

      // The source rectangle takes the raw image's size, so that area of the chosen bitmap is
      // scaled into the location rectangle.
      canvas.drawBitmap(afisImgBitmap, new Rect(0,0,rawFingerImgBitmap.getWidth(), rawFingerImgBitmap.getHeight()), locationVM.getLocationInView(), null);
    }


    for (FingertipLocationVM locationVM : locationList){
      Path p = locationVM.getLocation();

      FingertipLocationQuality quality = locationVM.getQuality();
      // Any quality other than GOOD or BAD, including null, keeps the gray outline.
      int locationColor = unknownColor;
      if (quality == FingertipLocationQuality.BAD)
        locationColor = badColor;
      else if (quality == FingertipLocationQuality.GOOD){
        locationColor = goodColor;
      }
      linePaint.setColor(locationColor);
      Paint pt = linePaint;


      // The selected fingertip is filled with the translucent tint instead of being outlined.
      if (locationVM == _vm.getSelectedLocation())
        pt = fillPaint;

      canvas.drawPath(p, pt);


      // Resize targets appear only while editing is allowed; the selected one is drawn filled
      // using its selected path.
      if (_vm.getAllowFingerSizeAndPositionEditing())
      {
        for (FingertipResizeTargetVM targetVM : locationVM.getTargets()) {
          if (targetVM == _vm.getSelectedTarget())
            canvas.drawPath(targetVM.getSelectedPath(), fillPaint);
          else
            canvas.drawPath(targetVM.getPath(), targetPaint);
        }
      }

      // draw the finger identifier
      String fingerID = locationVM.getFingername();
      // The name follows the outline path in linePaint, so it takes the quality color and the
      // 100-pixel text size.
      canvas.drawTextOnPath(fingerID, p, 0,0, linePaint);

      canvas.save();
      // Puts the icon's top-left corner one icon size left of the right edge and above the top
      // edge, so for right 500 and top 200 the icon spans x 436 to 500 and y 136 to 200.
      canvas.translate(locationVM.getLocationInView().right - iconSize, locationVM.getLocationInView().top - iconSize);
      quality = locationVM.getQuality();
      if (quality == FingertipLocationQuality.GOOD){
        checkIcon.draw(canvas);
      }else if (quality == FingertipLocationQuality.BAD){
        xIcon.draw(canvas);
      }
      // Restoring undoes the translate so the next fingertip starts from the untranslated canvas.
      canvas.restore();
    }

  }

  @Override
  public final void onMotionEvent(MotionEvent motionEvent) {
    // Each event goes to both handlers, so a drag and a double tap are recognised from the same
    // stream.
    if (dragHandler != null)
      dragHandler.onTouch(this, motionEvent);

    if (doubleTapHandler != null)
      doubleTapHandler.onTouch(this, motionEvent);
  }

}
