/*
 * Reshapes a tab-separated grid into comma-separated rows, one output row per data cell. The first
 * line is a header whose cells after column 0 are parsed as integers. Each later row is numbered
 * from 1 and emits the row number, the header value, a scaled cell value and the quoted row label
 * with hyphens removed. Four optional integer arguments give inclusive ranges on row number and
 * header value; if any is missing, every cell is written.
 */
package telrevex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class TelreVex
{
    /**
     * Set once in main before any filtering; the time bounds apply to row numbers and the window
     * bounds to header values.
     */
    static int beginningTime;
    static int endingTime;
    static int endingWindow;
    static int beginningWindow;
    static boolean nullArguments;

    public static void main(String[] args) throws IOException
    {
        String separatorFile = "\t";
        String newSeparator = ",";
        String inputFile = System.getProperty("user.dir")+"/"+args[0];
        String outputFile = System.getProperty("user.dir")+"/"+args[1];

        System.out.println("Input File: "+inputFile);
        System.out.println("Output File: "+outputFile);

        nullArguments = false;
        try
        {
            beginningTime = Integer.parseInt(args[2]);
            endingTime = Integer.parseInt(args[3]);
            beginningWindow = Integer.parseInt(args[4]);
            endingWindow = Integer.parseInt(args[5]);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            System.out.println("Could not get arguments from command line.");
            beginningTime = -1;
            endingTime = -1;
            beginningWindow = -1;
            endingWindow = -1;
            // With the flag set, fitsParameters returns before the -1 bounds are ever compared.
            nullArguments = true;
        }

        Path readPath = Paths.get(inputFile);
        BufferedReader fr = Files.newBufferedReader(readPath, Charset.forName("UTF-8"));
        Path writePath = Paths.get(outputFile);
        BufferedWriter fw = Files.newBufferedWriter(writePath, Charset.forName("UTF-8"));
        try
        {
            String line;
            // A file with no lines yields an empty header string, which splits into one cell, so
            // the loop below writes nothing.
            String[] header = Objects.toString(fr.readLine(), "").split(separatorFile);
            int index = 1;

            while ((line = fr.readLine()) != null)
            {
                String[] splitLine = line.split(separatorFile);

                // Column 0 holds the row label, so data cells start at 1. A row with fewer cells than
                // the header skips the missing columns, and cells past the header are skipped.
                for (int i = 1; i < Math.min(splitLine.length, header.length); i++)
                {
                    int headerInt = Integer.parseInt(header[i]);
                    if (fitsParameters(index, headerInt))
                    {
                    fw.write(index + newSeparator +
                                header[i] + newSeparator +
                                bubbleStandardValue(splitLine[i], headerInt) + newSeparator +
                                "\"" + splitLine[0].replaceAll("-", "") + "\""+
                                "\n");
                    }
                }
                // Advances for every data row, even rows that wrote nothing, so numbers follow
                // file position.
                index++;
            }
        }
        finally
        {
            fr.close();
            fw.close();
        }
    }

    //Filter
    private static boolean fitsParameters(int index, int header)
    {
        if (nullArguments)
        {return true;}
        else
        {
            // Both ranges are inclusive at each end.
            return ((beginningTime <= index) && (index <= endingTime) && (beginningWindow <= header) && (header <= endingWindow));
        }
    }

    //Standard Evaluation on velocity of particle change
    private static String bubbleStandardValue(String value, int header)
    {
        // For header 100 this is about 560 + 2 × 660 ≈ 1880.
        double velocityOfBubble = 560 + 2 * Math.pow(header, 3.353178) * Math.exp(-8.949354);
        // Gives the cell as a percentage of that velocity, so a cell of 94 becomes about 5.0.
        double velocityOfParticle = 100*(Double.parseDouble(value)/velocityOfBubble);
        return String.valueOf(velocityOfParticle);
    }
}
