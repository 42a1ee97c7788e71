/*
 * Data holder whose fields are set and read through accessors. The default constructor sets type
 * to 3, so isTypeOne and isTypeTwo both report false until setType changes it. setTitle also
 * overwrites displayName, while the two-argument constructor sets the two separately. setCalendar
 * derives the stored date from the calendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

public class Record
{
    private String title;
    /**
     * Fixed 3 by 3 grid written by setCell; row and column must each be 0 to 2, or Java throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[][] grid = new boolean[3][3];
    private Icon icon;

    private int count;
    private String tag;
    private Date date;
    private Calendar calendar;
    private String code;
    private String description;
    private String displayName;
    private int type;
    private long timestamp;
    private String name;
    private String subtitle;
    private String label;

    public Record()
    {
        label = null;
        type = 3;
        count = 0;
        timestamp = 0;
        name = null;
        code = null;
        calendar = null;
        displayName = null;
        title = null;
    }

    /**
     * newName becomes displayName, not name, which stays null.
     */
    public Record(String newName, String newTitle)
    {
        this();
        title = newTitle;
        displayName = newName;
    }

    public void setIcon(Icon newIcon)
    {
        icon = newIcon;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setDescription(String text)
    {
        description = text;
    }

    public String getDescription()
    {
        return description;
    }

    public void setLabel(String inLabel)
    {
        label = inLabel;
    }

    public boolean isTypeOne()
    {
        return type == 1;
    }

    public boolean isTypeTwo()
    {
        return type == 2;
    }

    public void setType(int inType)
    {
        type = inType;
    }

    public void setTitle(String text)
    {
        title = text;
        displayName = title;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setSubtitle(String text)
    {
        subtitle = text;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setTimestamp(long inTimestamp)
    {
        timestamp = inTimestamp;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setCount(int inCount)
    {
        count = inCount;
    }

    public void setCode(String text)
    {
        code = text;
    }

    public String getCode()
    {
        return code;
    }

    public void setName(String text)
    {
        name = text;
    }

    public String getName()
    {
        return name;
    }

    public void setTag(String text)
    {
        tag = text;
    }

    public void setCalendar(Calendar cal)
    {
        calendar = cal;
        // The date is a snapshot of the calendar's time when it is set, so later changes to the
        // same Calendar do not show in getDate. A null calendar throws NullPointerException here.
        date = new Date(calendar.getTimeInMillis());
    }

    public Date getDate()
    {
        return date;
    }

    public void setCell(int row, int col, boolean val)
    {
        grid[row][col] = val;
    }

    public String toString()
    {
        // Returns null until setLabel is called, since the constructors leave label null.
        return label;
    }
}
