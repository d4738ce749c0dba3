package text.marker;

/**
 * Supplies '_' as the delimiter symbol to BaseMarker's shared emphasis logic.
 */
public class UnderscoreMarker extends BaseMarker
{
    public UnderscoreMarker()
    {
        super('_');
    }
}
