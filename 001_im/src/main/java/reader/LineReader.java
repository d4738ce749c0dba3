package reader;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader
{
    private final BufferedReader reader;
    private final boolean charMode;

    public LineReader(BufferedReader reader, boolean charMode)
    {
        this.reader = reader;
        this.charMode = charMode;
    }

    /**
     * Reads one char at a time up to '\n', and keeps any '\r'. An empty line returns an empty
     * string; null is returned only at end of stream.
     */
    private String readLineChars() throws IOException
    {
        StringBuilder sb = new StringBuilder(1024);
        while (true)
        {
            int ich = reader.read();
            if (ich <= -1 && sb.length() == 0)
            {
                return null;
            }
            if (ich <= -1 || ich == (int) '\n')
            {
                break;
            }
            sb.append((char) ich);
        }
        return sb.toString();
    }

    public String readLine() throws IOException
    {
        return charMode ? readLineChars() : reader.readLine();
    }
}
