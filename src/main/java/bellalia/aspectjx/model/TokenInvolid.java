/*
 * Wraps one public, mutable String given at construction.
 */
package bellalia.aspectjx.model;

public class TokenInvolid
{
    public String data;

    public TokenInvolid(String data)
    {
        this.data = data;
    }
}
