/*
 * Computes a padded bounding box for a polygon whose points are offsets from a position. Each side
 * gets a margin of twice _iSize, so width and height grow by four times _iSize. Each method reads
 * point 0 first, so the polygon must have at least one point.
 */
package Application.Sketcher;

import java.awt.Polygon;

public class CL_Polygon  
{
  public static int getMinX (Polygon _polygon, int _iPositionX, int _iSize)
  {
    int iMinX = _polygon.xpoints[0];
    for (int x=1; x < _polygon.npoints; x++)
     {
       iMinX = Math.min (iMinX, _polygon.xpoints[x]);
     }

    // When the smallest offset exceeds the position, the offset is dropped. Example: position 100,
    // size 3, min x 20 gives 100+20-6 = 114, but min x 150 gives 100-6 = 94.
    if (iMinX > _iPositionX)
      return (_iPositionX - 2 * _iSize);

    return (_iPositionX + iMinX - 2 * _iSize);
  }

  public static int getMinY (Polygon _polygon, int _iPositionY, int _iSize)
  {
    int iMinY = _polygon.ypoints[0];
    for (int y=1; y < _polygon.npoints; y++)
     {
       iMinY = Math.min (iMinY, _polygon.ypoints[y]);
     }

    if (iMinY > _iPositionY)
      return (_iPositionY - 2 * _iSize);

    return (_iPositionY + iMinY - 2 * _iSize);
  }

  public static int getWidth (Polygon _polygon, int _iSize)
  {
    int iMinX = _polygon.xpoints[0];
    for (int x=1; x < _polygon.npoints; x++)
     {
       iMinX = Math.min (iMinX, _polygon.xpoints[x]);
     }

    int iMaxX = _polygon.xpoints[0];
    for (int x=1; x < _polygon.npoints; x++)
     {
       iMaxX = Math.max (iMaxX, _polygon.xpoints[x]);
     }
       
    // Example: x points 5, 40 and 12 with size 2 give 35 + 8 = 43.
    return (Math.abs(iMaxX - iMinX) + 4 * _iSize);
  }

  public static int getHeight (Polygon _polygon, int _iSize)
  {
    int iMinY = _polygon.ypoints[0];
    for (int y=1; y < _polygon.npoints; y++)
     {
       iMinY = Math.min (iMinY, _polygon.ypoints[y]);
     }

    int iMaxY = _polygon.ypoints[0];
    for (int y=1; y < _polygon.npoints; y++)
     {
       iMaxY = Math.max (iMaxY, _polygon.ypoints[y]);
     }
       
    return (Math.abs(iMaxY - iMinY) + 4 * _iSize);
  }
}
