"""Stand-in for the three translation services: an HTTPS proxy on 127.0.0.1:8443 that serves
each CONNECT itself over TLS, translating with Debian's apertium."""
import json, ssl, subprocess
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
tls.load_cert_chain("cert.pem", "key.pem")
CODES = {"en": "eng", "es": "spa"}


def apertium(text, src, dst):
    pair = CODES.get(src, src) + "-" + CODES.get(dst, dst)
    run = subprocess.run(["apertium", "-u", pair], input=text, capture_output=True, text=True)
    if run.returncode:
        raise ValueError(run.stderr)
    return run.stdout.strip()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        self.request = tls.wrap_socket(self.request, server_side=True)
        self.setup()

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        query = dict(parse_qsl(urlsplit(self.path).query))
        try:
            if "contents" in body:
                head, *texts = body["contents"][0]["parts"][0]["text"].split("\n")
                src, dst = head[len("Translate from "):-1].split(" to ")
                text = "\n".join(apertium(t, src, dst) for t in texts)
                reply = {"candidates": [{"content": {"parts": [{"text": text}]}}]}
            elif "to" in query:
                to = query["to"]
                reply = [{"translations": [{"text": apertium(i["Text"], query["from"], to), "to": to}]} for i in body]
            else:
                reply = {"translatedText": apertium(body["q"], body["source"], body["target"])}
            code, data = 200, json.dumps(reply).encode()
        except ValueError as e:
            code, data = 400, str(e).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(("127.0.0.1", 8443), Handler).serve_forever()
