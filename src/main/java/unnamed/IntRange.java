/*
 * Holds a start and end integer that are fixed at construction, plus a level that starts at 0 and
 * can be set at any time.
 */
package unnamed;

public class IntRange
{
    private int start;
    private int end;
    private int level = 0;

    public IntRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }
}
