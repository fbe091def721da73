/*
 * Stores a range from an anchor's position to an end value and tests whether a position lies
 * within it.
 */
package layout.samelayer;

/// 保存一个间隔
class Interval
{
    /// 间隔的起点
    private final Anchor start;
    /// 间隔的终点
    private final double end;

    /// 使用给定的起点和终点创建新间隔
    Interval(Anchor start, double end)
    {
        this.start = start;
        this.end = end;
    }

    /// 返回间隔的起点
    public Anchor getStart()
    {
        return start;
    }

    /// 返回间隔的终点
    public double getEnd()
    {
        return end;
    }

    /// 返回指定值是否落在该间隔范围内
    public boolean contains(double pos)
    {
        // Both bounds are inclusive: with start position 2 and end 5, the value 5 is contained and
        // 5.1 is not. If the start lies past the end, no value is contained.
        return start.position <= pos && end >= pos;
    }
}
