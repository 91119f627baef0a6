/*
 * Scales pages down linearly as they move away from the current one.
 */
package com.lorletia.iflashbuy.widget.gallery;

public class LinearScaleTransformer implements ScaleTransformer
{
    private float scale;

    public LinearScaleTransformer(float scale)
    {
        this.scale = scale;
    }

    @Override
    public float computeScale(float relativeLoc)
    {
        // With scale 0.15, relativeLoc 0 gives 1, ±1 gives 0.85 and ±2 gives 0.7.
        return 1 - scale + scale * (1 - Math.abs(relativeLoc));
    }
}
