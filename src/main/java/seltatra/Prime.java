/*
 * Builds and prints the memory-usage tables from ScopeEnhancer in main, and offers two readers:
 * one joins the tokens of a fixed local text file into one string, and the other echoes a web page
 * line by line to standard output.
 */
package seltatra;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

public class Prime {

    public static void main(String args[]) throws IOException
    {
        try{

            ScopeEnhancer se = new ScopeEnhancer();
            Hashtable pools = se.memoryPools();
            // Each value is an inner table keyed by pool name, so each printed line shows one
            // usage figure for every pool.
            for (Object pool : pools.values())
                System.out.println(pool.toString());
        }catch (Exception ex)
        {
            System.out.println("URL");
        }
    }

    public String outputScannedFile() throws IOException
    {
        Scanner s = null;
        String output = "";
        try
        {
            s = new Scanner(new BufferedReader(new FileReader("C:\\Documents and Settings\\jdoe.EXAMPLECORP\\My Documents\\Eclipse Workspace\\Beginner\\src\\examplecorp\\xanadu.txt")));
            // Tokens are split at each x plus any whitespace after it, and those characters are
            // dropped, so "abx  cd" gives "abcd".
            s.useDelimiter("x\\s*");
            while (s.hasNext())
                output+= s.next();

        }
        finally
        {
            // If the file cannot be opened, s stays null and the exception still propagates; the
            // check keeps close from running on a Scanner that was never built.
            if(s!=null)
                s.close();
        }
        return output;
    }
    public static void URLReader() throws Exception {
        URL yahoo = new URL("http://www.sample-site.example/");
        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                yahoo.openStream()));

        String inputLine;

        while ((inputLine = in.readLine()) != null)
           System.out.println(inputLine);

        in.close();
    }
}
