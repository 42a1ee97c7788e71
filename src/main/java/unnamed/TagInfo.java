package unnamed;

/**
 * Structure holding two numbers and two strings
 */
public class TagInfo
{
    /**
     * Plain public holder with no checks on its values.
     */
    public int index;

    public int count;

    public String title;

    public String value;

    /**
     * construct the tag info store 
     */
    public TagInfo(String title, int index, int count, String value)
    {
        this.title = title;
        this.index = index;
        this.count = count;
        this.value = value;
    }
}
