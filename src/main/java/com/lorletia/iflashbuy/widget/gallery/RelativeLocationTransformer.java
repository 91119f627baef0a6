package com.lorletia.iflashbuy.widget.gallery;

/**
 * Computes a page's location from its relative position, using the page scale
 * and a ratio capped at 1.
 */
public class RelativeLocationTransformer implements LocationTransformer
{
    private float ratio;
    private ScaleTransformer scaleTransformer;

    public RelativeLocationTransformer(ScaleTransformer scaleTransformer, float ratio)
    {
        // The cap keeps (1 - ratio) from going negative.
        this.ratio = ratio > 1 ? 1 : ratio;
        this.scaleTransformer = scaleTransformer;
    }

    @Override
    public float computeLocation(float relativeLoc)
    {
        float magicFactor;
        // Points toward the current page. It is -1 for positive positions and +1 for zero or
        // negative ones.
        int sign = -(relativeLoc > 0 ? 1 : -1);

        if (relativeLoc <= 0 && relativeLoc > -1)
        {
            magicFactor = scaleTransformer.computeScale(relativeLoc) * (1 - ratio) - 1;
            return relativeLoc * magicFactor;
        }

        if (relativeLoc >= 0 && relativeLoc < 1)
        {
            magicFactor = scaleTransformer.computeScale(relativeLoc) * (1 - ratio) - 1;
            return relativeLoc * magicFactor;
        }
        else
        {
            // step one page towards the current one and add this page's offset
            magicFactor = scaleTransformer.computeScale(relativeLoc) * (1 - ratio) - 1;
            // Each call moves one step closer to zero until the position lies within (-1, 1).
            return -sign * magicFactor + computeLocation(relativeLoc + sign);
        }
    }
}
