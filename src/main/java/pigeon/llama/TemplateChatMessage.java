/*
 * Role and text pair passed to chat templates and compared by value.
 */
package pigeon.llama;

/** Simplified chat message for templates */
public final class TemplateChatMessage {
  public final String role;

  public final String content;

  public TemplateChatMessage(String role, String content) {
    this.role = role;
    this.content = content;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TemplateChatMessage)) return false;
    TemplateChatMessage other = (TemplateChatMessage) o;
    // Both fields are dereferenced, so a null role or content throws here and in hashCode.
    if (!this.role.equals(other.role)) return false;
    if (!this.content.equals(other.content)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // For role "a" and content "b" this gives 98 + 97 * 31 = 3105.
    return content.hashCode() + role.hashCode() * 31;
  }

  @Override
  public String toString() {
    StringBuilder output = new StringBuilder("TemplateChatMessage(");
    output.append("role=");
    output.append(role);
    output.append(", ");
    output.append("content=");
    output.append(content);
    output.append(")");
    return output.toString();
  }
}
