/*
 * Uses '*' as the delimiter symbol for BaseMarker's emphasis handling.
 */
package text.marker;

public class AsteriskMarker extends BaseMarker
{
    public AsteriskMarker()
    {
        super('*');
    }
}
