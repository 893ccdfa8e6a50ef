/*
 * Edits a raster shadow's size, blur, opacity and angle with three seek bars and a circular bar.
 * When the view is created, it takes the host's params as the baseline and works on a copy of
 * them. After each change it sends a fresh copy of the adjusted params to the host through
 * ShadowCallback. resetAndCheckVisible restores the baseline and sends it. A runnable posted to
 * the angle bar sets the angle's starting value, and onDestroyView removes that runnable before
 * clearing the binding.
 */
package app.colorfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.databinding.FragmentRasterShadowBinding
import com.tallevan.core.ui.edit.helpers.RasterShadowParams
import com.tallevan.core.view.CircleSeekBar
import resources.Dimen
import resources.LayoutIds

class RasterShadowFragment() :
Fragment(LayoutIds.fragment_raster_shadow), SeekBar.OnSeekBarChangeListener,
  CircleSeekBar.OnProgressChangeListener {
  interface ShadowCallback {
    val shadowParams: RasterShadowParams
    fun onShadowParamsChanged(params: RasterShadowParams)
  }

  private var _binding: FragmentRasterShadowBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView.
   */
  private val binding get() = _binding!!
  private lateinit var shadowParams: RasterShadowParams
  private lateinit var adjustedShadowParams: RasterShadowParams
  // Single instance so the posted update can be removed again
  private val updateAngleRunnable = AngleUpdateRunnable(this)
  private val callback: ShadowCallback by lazy { 
    // The host context must implement ShadowCallback, or this cast throws on first use.
    context as ShadowCallback 
  }
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    _binding = FragmentRasterShadowBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Removed before the binding is cleared, so the pending angle update cannot run after the view
    // is gone.
    binding.angleSeekBar.removeCallbacks(updateAngleRunnable)
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    shadowParams = callback.shadowParams
    // Working on a copy keeps the host's object unchanged, so it stays the baseline for reset.
    adjustedShadowParams = shadowParams.copy()

    binding.apply {
      // The max is set before the progress values so that a size above the bar's default max of
      // 100 is not clamped.
      sizeSeekBar.max = resources.getDimensionPixelSize(Dimen.shadow_max_size)

      sizeSeekBar.progress = adjustedShadowParams.size
      blurSeekBar.progress = adjustedShadowParams.blur
      opacitySeekBar.progress = adjustedShadowParams.opacity
      angleSeekBar.post(updateAngleRunnable)

      // The listeners are attached after the starting values are set, so setting those values
      // sends nothing to the host.
      sizeSeekBar.setOnSeekBarChangeListener(this@RasterShadowFragment)
      blurSeekBar.setOnSeekBarChangeListener(this@RasterShadowFragment)
      opacitySeekBar.setOnSeekBarChangeListener(this@RasterShadowFragment)
      angleSeekBar.setOnSeekBarChangeListener(this@RasterShadowFragment)
    }
  }

  override fun onProgressChanged(bar: CircleSeekBar, progress: Int) {
    adjustedShadowParams.angle = progress
    applyShadowParams()
  }


  /**
   * Changes from code and from the user are handled the same way, since fromUser is not checked.
   */
  override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
    when (bar) {
      binding.sizeSeekBar -> {
        adjustedShadowParams.size = progress
      }
      binding.blurSeekBar -> {
        // A blur of 0 is stored as 1, e.g. progress 0 gives 1 and progress 5 gives 5.
        adjustedShadowParams.blur = if (progress == 0) 1 else progress
      }
      binding.opacitySeekBar -> {
        adjustedShadowParams.opacity = progress
      }
    }
    applyShadowParams()
  }

  override fun onStartTrackingTouch(bar: SeekBar) = Unit
  override fun onStopTrackingTouch(bar: SeekBar) = Unit

  fun applyShadowParams() {
    // Sends a copy, so the host can keep it while this fragment goes on changing its own instance.
    callback.onShadowParamsChanged(adjustedShadowParams.copy())
  }

  fun resetAndCheckVisible(): Boolean {
    adjustedShadowParams = shadowParams.copy()
    applyShadowParams()
    // Reports whether the restored baseline is visible.
    return adjustedShadowParams.visible
  }

  companion object {
    @JvmStatic
    fun updateAngle(fragment: RasterShadowFragment) {
      // Reads binding, so this must only run while the view exists.
      fragment.binding.angleSeekBar.setCurrentProgress(fragment.adjustedShadowParams.angle)
    }
  }
}
