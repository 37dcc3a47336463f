/*
 * Tests run the converter end to end through its main method, writing a tab-separated grid and
 * checking the comma-separated records read back. Each expected record holds the row number
 * counted from one, the integer column header, a value derived from the cell and the quoted row
 * label with hyphens removed.
 */
package telrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TelreVexTest
{
    /**
     * Four rows labelled a to d under headers 0 to 3 give 16 zero cells, so filtered results can
     * be counted exactly.
     */
    private static final String GRID = "L\t0\t1\t2\t3\na\t0\t0\t0\t0\nb\t0\t0\t0\t0\nc\t0\t0\t0\t0\nd\t0\t0\t0\t0\n";

    // Writes target/name.tsv, runs the program on it with relative paths and reads target/name.csv.
    private static List<String> run(String name, String input, String... ranges) throws IOException
    {
        Files.createDirectories(Paths.get("target"));
        Files.writeString(Paths.get("target", name + ".tsv"), input);
        // Input and output paths come first, and any range bounds follow as extra arguments.
        List<String> args = new ArrayList<>(List.of("target/" + name + ".tsv", "target/" + name + ".csv"));
        args.addAll(List.of(ranges));
        TelreVex.main(args.toArray(new String[0]));
        return Files.readAllLines(Paths.get("target", name + ".csv"));
    }

    @Test
    public void wholeFileWritesEveryCell() throws IOException
    {
        List<String> lines = run("whole", "label\t0\t10\nab-c-d\t560\t280\nx-y\t1120\n");
        assertEquals(3, lines.size());
        assertEquals("1,0,100.0,\"abcd\"", lines.get(0));
        // 280 maps to a value starting 49.9 rather than an exact figure, so this check matches a
        // pattern instead of a fixed string.
        assertTrue(lines.get(1), lines.get(1).matches("1,10,49\\.9\\d*,\"abcd\""));
        assertEquals("2,0,200.0,\"xy\"", lines.get(2));
    }

    @Test
    public void rangesKeepOnlyCellsInsideBothInclusiveBounds() throws IOException
    {
        // The bounds are first and last row, then first and last column header: rows b and c with
        // columns 1 and 2 give four records in row order.
        assertEquals(List.of("2,1,0.0,\"b\"", "2,2,0.0,\"b\"", "3,1,0.0,\"c\"", "3,2,0.0,\"c\""),
                run("ranges", GRID, "2", "3", "1", "2"));
    }

    @Test
    public void fewerThanFourRangesKeepEveryCell() throws IOException
    {
        assertEquals(16, run("partial", GRID, "2", "3").size());
    }

    @Test
    public void nonIntegerHeaderStopsTheRunAndKeepsEarlierRecords() throws IOException
    {
        try
        {
            // The third header is not an integer, yet the first cell's record is already written
            // when the exception escapes.
            run("badheader", "label\t0\tzero\nr1\t560\t1\n");
            fail();
        }
        catch (NumberFormatException e)
        {
            assertEquals(List.of("1,0,100.0,\"r1\""), Files.readAllLines(Paths.get("target", "badheader.csv")));
        }
    }

    @Test
    public void emptyInputAndCellsPastTheHeaderWriteNoRecords() throws IOException
    {
        assertEquals(List.of(), run("empty", ""));
        // The header has only one column, so the cell 9 in the second column produces no record.
        assertEquals(List.of("1,0,100.0,\"r1\""), run("extra", "label\t0\nr1\t560\t9\n"));
    }
}
